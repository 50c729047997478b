#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, builds the engine
# stand-in, copies the sources that are in the build, makes R with aapt and the resource APK for Robolectric.
set -euo pipefail
T=target
mkdir -p $T/classes $T/native $T/generated-sources/r $T/test-classes/com/android/tools

# 1. every AAR unpacked under target/aar; its classes.jar and libs/*.jar into target/classes
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d $T/classes || [ $? = 11 ]; }
    # Kotlin finds top-level functions (PeriodicWorkRequestBuilder...) through the jars' META-INF/*.kotlin_module
    [ -f "$j" ] && { unzip -qo "$j" 'META-INF/*.kotlin_module' -d $T/classes || [ $? = 11 ]; }
  done
done

# 2. the native engine stand-in
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -Wall -I"$JH/include" -I"$JH/include/linux" -o $T/native/libnavigator.so stubs/navigator/navigator.c -lm

# 3. the sources in the build: all but those listed in build/out-of-build.txt
rm -rf $T/java-src && cp -r src/main/java $T/java-src
grep -v '^\s*\(#\|$\)' build/out-of-build.txt | sed 's/\s.*//' | (cd $T/java-src && xargs -r rm -f)

# 4. R and the resource APK
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-res && python3 build/aar_res.py $T/aar $T/aar-res $FW
# aapt2: the numeric ids pinned in res/values/public.xml put anim at type 0x01, which aapt1 refuses ("First type is not attr!")
rm -rf $T/res-flat && mkdir -p $T/res-flat
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip >$T/aapt.log 2>&1 || { cat $T/aapt.log; exit 1; }
RES=()
PKGS=()
for d in $T/aar-res/*; do
  aapt2 compile --dir "$d" -o "$T/res-flat/${d##*/}.zip" >>$T/aapt.log 2>&1 || { cat $T/aapt.log; exit 1; }
  RES=(-R "$T/res-flat/${d##*/}.zip" "${RES[@]}")
  if [ -s "$T/aar/${d##*/}/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/${d##*/}/AndroidManifest.xml" | head -1)"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r/*
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
# overlays: a later one wins, so the app's own come last (as with aapt1's first -S)
aapt2 link --auto-add-overlay --manifest src/main/AndroidManifest.xml "${RES[@]}" -R $T/res-flat/app.zip "${ASSETS[@]}" \
  -I $FW --java $T/generated-sources/r -o $T/resources.ap_ \
  --extra-packages "$EXTRA" >>$T/aapt.log 2>&1 || { grep -v 'warn: generated id' $T/aapt.log; exit 1; }
python3 build/r_fix.py $T/generated-sources/r

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.altevo.navigator
PROPS
