#!/bin/bash
# Runs before compiling (Maven's generate-sources): unpacks the AndroidX and Volley AARs into
# target/classes, makes R with aapt, builds the native-lib stand-in and writes Robolectric's
# test_config.properties.  Arguments: project base dir, java.home.
set -e
base="$1"; jhome="$2"; t="$base/target"
mkdir -p "$t/classes" "$t/aar" "$t/generated-sources/r" "$t/native" "$t/test-classes/com/android/tools"
res=(); pkgs=()
for a in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$extra"
gcc -shared -fPIC -I"$jhome/include" -I"$jhome/include/linux" -o "$t/native/libnative-lib.so" "$base/stubs/native/native-lib.c"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.zenlenia.eidphotoframe
P
