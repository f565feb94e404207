#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs.
# 1. Unzip each AAR; put its classes.jar (+ libs/*.jar) classes into the build's classes folder (main AARs)
#    or test-classes (test-only AARs): both are on javac's and surefire's class path.
# 2. Compile app + AAR res/ with Debian's aapt: R.java for the app package, the calendar library and
#    every AAR package (same ids), and resources.ap_ which Robolectric loads (test_config.properties).
set -euo pipefail
base=$1; t=${2:-$base/target}; gen=$t/generated-sources/r
unpack() {  # $1 = folder of .aar files, $2 = class output folder
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    if [ ! -e "$a" ]; then continue; fi
    d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$2" && jar xf "$j" && rm -rf META-INF); fi
    done
  done
}
unpack "$t/aar" "$t/classes"
unpack "$t/aar-test" "$t/test-classes"
res=(-S "$base/src/main/res"); pkgs=(com.galritix.calendarlibrary)
for d in "$t"/aar/*/; do
  if [ ! -f "$d/AndroidManifest.xml" ]; then continue; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
