#!/usr/bin/env bash
# Usage (from your worktree root, after `bash build/closure.sh` so /tmp/closure-<dir>/src exists):
#   bash build/ktcheck.sh src/main/java/unnamed/DialogBuilderWrapper.kt [more .kt ...]
# Type-checks the given Kotlin files against the Java sources of the whole tree (bodies of Java files are not compiled, so only
# the Kotlin files' own errors show). Output: $OUT/kt.log
set -u
ROOT=$PWD; OUT=${OUT:-/tmp/closure-$(basename "$ROOT")}
M2=~/.m2/repository/org/jetbrains/kotlin
KCP="$(ls ~/.m2/repository/org/jetbrains/annotations/*/annotations-*.jar | head -1):$M2/kotlin-compiler/2.1.20/kotlin-compiler-2.1.20.jar:$M2/kotlin-stdlib/2.1.20/kotlin-stdlib-2.1.20.jar:$M2/kotlin-script-runtime/2.1.20/kotlin-script-runtime-2.1.20.jar:$M2/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$(ls ~/.m2/repository/org/jetbrains/intellij/deps/trove4j/*/*.jar 2>/dev/null | head -1):$(ls ~/.m2/repository/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar | head -1)"
CP="$ROOT/target/classes:$(cat "$OUT/../cp-$(basename "$ROOT").txt")"
rm -rf "$OUT/ktout" "$OUT/javaonly" && mkdir -p "$OUT/javaonly"
cp -r "$OUT/src/." "$OUT/javaonly/" && find "$OUT/javaonly" -name '*.kt' -delete
java -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 -cp "$CP" -d "$OUT/ktout" "$@" "$OUT/javaonly" "$ROOT/target/generated-sources/r" > "$OUT/kt.log" 2>&1
grep -E '\.kt:[0-9]+:[0-9]+: error' "$OUT/kt.log" | head -100
echo "$(grep -cE '\.kt:[0-9]+:[0-9]+: error' "$OUT/kt.log") Kotlin errors; full log $OUT/kt.log"
