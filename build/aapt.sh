#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, packs the
# resources with Debian's aapt into R.java and target/app.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack() { # $1 = folder of the copied AARs, $2 = where their classes go
  for file in "$1"/*.aar; do
    [ -f "$file" ] || continue
    aar="${file%.aar}/"
    rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$2" && unzip -qo "$OLDPWD/$jar"); fi
    done
  done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes
RES=(-S src/main/res)
PKGS=()
for aar in $T/aars/*/; do
  if [ -d "${aar}res" ] && [ -n "$(ls -A "${aar}res")" ]; then
    grep -rl '<id name=' "${aar}res/values" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' || true
    RES+=(-S "${aar}res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -n1)")
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  "${RES[@]}" "${ASSETS[@]}" -I $FRAMEWORK -F $T/app.ap_ --extra-packages "$EXTRA"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.alnorio.WaterReflection
PROPS
