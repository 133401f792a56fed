#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), cwd = project basedir.
# - unzips each AAR under target/aar/<name>/
# - merges AAR classes.jar (+ libs/*.jar) into target/classes (main AARs) or target/test-classes (test-only AARs)
# - runs aapt 1: R.java for the app package, every library package and EXTRA_R_PACKAGES; plus target/resources.ap_
# - writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
T=target
command -v aapt >/dev/null && command -v unzip >/dev/null || {
  echo "prepare-android.sh: needs aapt and unzip: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
# extra R packages that share the app's res/ tree (same ids)
EXTRA_R_PACKAGES=${EXTRA_R_PACKAGES:-$(cat android-extra-r-packages.txt 2>/dev/null | grep -v '^#' | paste -sd: - || true)}

rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/test-classes/com/android/tools

unpack() { # $1 = aar file, $2 = classes dir
  local aar=$1 dest=$T/aar/$(basename "$1" .aar)
  mkdir -p "$dest"; unzip -q -o "$aar" -d "$dest"
  # aapt2-only syntax that aapt 1 rejects: <id name="x"/>  ->  <item type="id" name="x"/>
  if [ -d "$dest/res" ]; then
    { grep -rlZ '<id ' "$dest/res" || true; } | xargs -0 -r sed -i -E \
      -e 's#<id ([^>]*)/>#<item type="id" \1/>#g' -e 's#<id ([^>]*)></id>#<item type="id" \1/>#g'
  fi
  for j in "$dest"/classes.jar "$dest"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' || [ $? -eq 11 ]  # 11: nothing left to extract
  done
  echo "$dest"
}

RES_ARGS=(); PKGS=()
for aar in $T/aars/main/*.aar; do
  [ -f "$aar" ] || continue
  d=$(unpack "$aar" $T/classes)
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
for aar in $T/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$T/aars/main/$(basename "$aar")" ] && continue      # already merged into main
  unpack "$aar" $T/test-classes >/dev/null
done

# annotation processors: unpack (keeping META-INF/services) so they can be jetified
rm -rf $T/processor-classes; mkdir -p $T/processor-classes
for j in $T/processor/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/processor-classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'; done
# android.support -> androidx in library and processor bytecode (what Gradle's Jetifier does)
java build/Jetify.java build/jetify.map $T/classes $T/test-classes $T/processor-classes $T/aar

ALLPKGS=$(printf '%s\n' "${PKGS[@]}" ${EXTRA_R_PACKAGES//:/ } | sort -u | paste -sd: -)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $MANIFEST -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$ALLPKGS" \
  -J $T/generated-sources/r -F $T/resources.ap_
set +x
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $MANIFEST | head -1)
P
