#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars, puts their classes on the class path, and runs Debian's aapt over the app's
# resources and theirs: R classes for the app and every AAR package, and the resource APK
# that Robolectric loads (binary resources).
# Usage: aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
t=$1; framework=$2; a="$t/aar"; apk="$t/resources.ap_"
rm -rf "$a" "$t/generated-sources/r"
mkdir -p "$a" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/tmp"
S=(); P=()
for f in "$t"/aars/*.aar; do
  n=$(basename "$f" .aar); d="$a/$n"
  unzip -q -o "$f" -d "$d"
  out="$t/classes"
  case $n in monitor-*|espresso-*) out="$t/test-classes";; esac   # Robolectric's own test AARs
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out" -x 'META-INF/*'; fi
  done
  [ "$out" = "$t/classes" ] || continue
  if [ -d "$d/res" ]; then
    # aapt v1 rejects a format on android: attributes declared inside styleables
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' {} +
    S+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then P+=("$p"); fi
done
X=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -A src/main/assets -I "$framework" -J "$t/generated-sources/r" -F "$apk" --extra-packages "$X"
echo "android_resource_apk=$apk" > "$t/test-classes/com/android/tools/test_config.properties"
