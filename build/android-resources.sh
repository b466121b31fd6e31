#!/usr/bin/env bash
# Build step run by Maven (antrun) before compiling: unpacks the AAR dependencies, puts their
# classes on the class path, builds the asset database from SQL text and runs aapt to make the
# R classes and the resource apk that Robolectric loads.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/tmp" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$T"/aar/main/*.aar; do
  d="$T/aar-unpacked/$(basename "$aar" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for aar in "$T"/aar/test/*.aar; do
  d="$T/aar-unpacked-test/$(basename "$aar" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/test-aar-classes" -x 'META-INF/*'
done
# Assets: the app's own, plus the database that SQLiteAssetHelper copies on first run.
rm -rf "$T/assets"; mkdir -p "$T/assets/databases"
cp -r "$B/src/main/assets/." "$T/assets/"
sqlite3 "$T/assets/databases/lordedex.db" ".read $B/src/main/sql/lordedex.sql"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^$' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res_args[@]}" \
  -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.lordedex.android
PROPS
