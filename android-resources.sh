#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar, puts their classes.jar on the classpath, and lets Debian's aapt make R and the
# resources file from src/main/res and the AARs' res. Then writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")"
base=$(pwd)
t=$base/target
rm -rf "$t/aar/unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar/unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"
res_args=()
if [ -d "$base/src/main/res" ]; then res_args+=(-S "$base/src/main/res"); fi
packages=()
unpack() { # aar, classes dir
  local dir=$t/aar/unpacked/$(basename "$1" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$1")
  if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
  echo "$dir"
}
for aar in "$t"/aar/main/*.aar; do
  dir=$(unpack "$aar" "$t/classes")
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$t"/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes" > /dev/null
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -A "$t/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$t/assets
android_custom_package=com.callaro.admin.callaro
PROPS
