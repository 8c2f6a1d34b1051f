#!/usr/bin/env bash
# Runs in generate-sources (from exec-maven-plugin), after maven-dependency-plugin
# copied the AAR files into target/aar/main (compile scope) and target/aar/test (test scope only).
#  - puts every AAR's classes.jar (+ libs/*.jar) on the class path by unzipping it into
#    target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#  - runs aapt: app res + one -S per library res, R.java for the app and every library package
#  - writes com/android/tools/test_config.properties for Robolectric's binary resources mode
set -euo pipefail
BASE=$1
T=$2
JAR=${3:-jar}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/aapt
CLASSES=$T/classes
TEST_CLASSES=$T/test-classes
mkdir -p "$GEN" "$CLASSES" "$TEST_CLASSES/com/android/tools"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

unpack_jars() { # $1 = unpacked AAR dir, $2 = destination class dir
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && "$JAR" xf "$j")
  done
  rm -rf "$2/META-INF/MANIFEST.MF"
}

explode() { # $1 = .aar file -> prints the directory it was unpacked into
  local d=$T/aars/$(basename "$(dirname "$1")")/$(basename "$1" .aar)
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && "$JAR" xf "$1")
  echo "$d"
}

res_args=()
pkgs=()
for a in "$T"/aar/main/*.aar; do
  d=$(explode "$a")
  unpack_jars "$d" "$CLASSES"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
for a in "$T"/aar/test/*.aar; do
  [ -f "$a" ] && unpack_jars "$(explode "$a")" "$TEST_CLASSES"
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"

cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=godw.allp.aper
PROPS
