#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries that dependency:copy-dependencies put in
# target/aars, merges their classes into target/aar-classes.jar, and links the app's and the libraries' resources
# with Debian's aapt into target/app.ap_, writing R.java for the app and each library package.
set -euo pipefail
target=$1; res=$2; manifest=$3; frameworkres=$4
cd "$target"
rm -rf aar-x generated-sources/r && mkdir -p aar-x generated-sources/r aar-jars
packages=(); resargs=()
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "aar-x/$name" 2>/dev/null || true
  [ -f "aar-x/$name/classes.jar" ] && cp "aar-x/$name/classes.jar" "aar-jars/$name.jar"
  pkg=$(grep -o 'package="[^"]*"' "aar-x/$name/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "aar-x/$name/res" ] && resargs+=(-S "aar-x/$name/res")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M "$manifest" -S "$res" "${resargs[@]}" \
  -I "$frameworkres" -J generated-sources/r -F app.ap_
