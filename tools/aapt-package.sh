#!/bin/bash
# Called by exec-maven-plugin in generate-sources.
#  1. unzips each target/aar-files/X.aar into target/aars/X/
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes -> on every class path
#  3. runs Debian's aapt over src/main/res + every AAR's res/:
#       R.java for the app package and each library package (--extra-packages)
#       target/resources.ap_ : binary resource apk that Robolectric loads (android_resource_apk)
set -euo pipefail
BASE="$1"; TARGET="$2"; FRAMEWORK="$3"
AARS="$TARGET/aars"; GEN="$TARGET/generated-sources/r"; CLASSES="$TARGET/classes"
mkdir -p "$AARS" "$GEN" "$CLASSES"
for t in aapt unzip; do
  command -v $t >/dev/null || { echo "ERROR: '$t' not found - apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "ERROR: $FRAMEWORK missing - apt-get install android-framework-res" >&2; exit 1; }

res_args=(-S "$BASE/src/main/res")
pkgs=()
for f in "$TARGET"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  d="$AARS/$name"
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$CLASSES"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 doesn't know the short form <id name="x"/> that newer AARs use
    find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")


aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"
