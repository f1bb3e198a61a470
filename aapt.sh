#!/bin/bash
# Unpack the AARs that maven-dependency-plugin copied to $1/aar, compile the project's res + every
# AAR's res with aapt v1 into a resource apk, generate R.java, and write Robolectric's
# test_config.properties.   $1 = ${project.build.directory}
set -euo pipefail
T=$(realpath "$1"); B=$(cd "$(dirname "$0")" && pwd); R=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi; }
APP=$(pkg "$B/src/main/AndroidManifest.xml"); PKGS=(resources splashres); RES=(-S "$B/src/main/res")
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}; x "$aar" "$d"
  PKGS+=("$(pkg "$d/AndroidManifest.xml")")
  [ -d "$d/res" ] || continue
  RES+=(-S "$d/res")
  rm -rf "$d"/res/*-v3[0-9]   # API 30+ qualified dirs need a newer framework-res than aapt's (API 29)
  # aapt2-isms that aapt v1 rejects: <id name=".."/>, format= on android:* attrs, % dimens, forward @id/ refs
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name=("[^"]*")\s*/>#<item type="id" name=\1/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name=("[^"]*")>([0-9.]+%)</dimen>#<item name=\1 type="dimen" format="fraction">\2</item>#g' {} +
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
done
rm -rf "$R"; mkdir -p "$R" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FW" "${RES[@]}" -J "$R" -F "$T/resources.ap_"
# One real R (the app's); every AAR package (+ 'resources') gets an R whose nested classes extend it:
# library bytecode's getstatic androidx/appcompat/R$attr.x resolves through the superclass.
MAIN=$R/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' "$MAIN"
TYPES=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$MAIN")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ -n "$p" ] && [ "$p" != "$APP" ] || continue
  mkdir -p "$R/${p//.//}"
  { echo "package $p; public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $APP.R.$t {}"; done
    echo "}"; } > "$R/${p//.//}/R.java"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
P
