#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, resources into the aapt run) and compiles res/ into R.java and target/resources.ap_.
# aapt v1 reads no <id name=".."/> shorthand in values: it is rewritten to <item type="id" name=".."/>.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes/com/android/tools target/generated-sources/r
res=(-S src/main/res); pkgs=(com.sx.basemodule)
for aar in target/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*' 2>/dev/null
  [ -d "$d/res" ] && find "$d/res" -path "*values*" -name "*.xml" -exec sed -i "s|<id name=\"\([^\"]*\)\"[ ]*/>|<item type=\"id\" name=\"\1\"/>|g" {} +
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --custom-package com.sx.bibo --auto-add-overlay --non-constant-id --extra-packages $extra -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_custom_package=com.sx.bibo\n' "$PWD/target/resources.ap_" > target/classes/com/android/tools/test_config.properties
