#!/usr/bin/env bash
# Usage (from your worktree root, after one `mvn -B -q -o compile` so target/ exists):
#   bash build/closure.sh [SEED.java ...]      (default seeds: MapActivity, NavigatorApplication, Core)
# Compiles the seeds with javac -sourcepath over ALL of src/main/java + stubs/java (ignoring build/out-of-build.txt), so every
# file the seeds reach is compiled. Prints: files reached, errors, and per-file error counts (errors-by-file in $OUT/errfiles.txt,
# full log $OUT/log, reached files $OUT/closure.txt). Kotlin files are not seen by javac (Kotlin-defined classes show as missing).
set -u
ROOT=$PWD; OUT=${OUT:-/tmp/closure-$(basename "$ROOT")}
rm -rf "$OUT" && mkdir -p "$OUT/src"
cp -r src/main/java/. "$OUT/src/"; [ -d stubs/java ] && cp -r stubs/java/. "$OUT/src/"
find "$OUT/src" -name '*.2.java' -delete
[ -f "$OUT/../cp-$(basename "$ROOT").txt" ] || mvn -B -q -o dependency:build-classpath -Dmdep.outputFile="$OUT/../cp-$(basename "$ROOT").txt" >/dev/null 2>&1
CP="$ROOT/target/classes:$(cat "$OUT/../cp-$(basename "$ROOT").txt")"
SEEDS=("$@"); [ ${#SEEDS[@]} -eq 0 ] && SEEDS=(com/altevo/navigator/map/MapActivity.java com/altevo/navigator/NavigatorApplication.java com/altevo/navigator/Core.java)
cd "$OUT/src" && javac -verbose -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -d "$OUT/out" -cp "$CP" \
  -sourcepath "$OUT/src:$ROOT/target/generated-sources/r" "${SEEDS[@]}" > "$OUT/log" 2>&1
grep "parsing started" "$OUT/log" | sed -E "s/.*Object\[//; s/\]+$//; s|$OUT/src[:/]||" | sort > "$OUT/closure.txt"
grep -oE '^\S+\.java:[0-9]+: error' "$OUT/log" | cut -d: -f1 | sed "s|$OUT/src/||" | sort | uniq -c | sort -rn > "$OUT/errfiles.txt"
echo "reached $(wc -l < "$OUT/closure.txt") files; $(grep -c ': error:' "$OUT/log") errors in $(wc -l < "$OUT/errfiles.txt") files; details in $OUT/"
