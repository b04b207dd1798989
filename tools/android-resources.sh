#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied the AARs to target/aar/{main,all}.
#  1. unzip each AAR; its classes.jar goes into target/classes (main) or target/test-classes (test-only AARs)
#  2. adapt the AARs' res/ to Debian's aapt 1 (which links against the API-29 framework-res.apk)
#  3. aapt package: app res first, then every AAR's res as an overlay -> target/nobet.ap_ + R.java per library package
#  4. drop aapt's R.java of the app package (the committed, hand-written R.java is used instead)
set -euo pipefail
BASE=$1
T=$2
APP_PKG=com.calterel.nobet
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

X=$T/aar-exploded
GEN=$T/generated-sources/aapt
rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes"

unpack_classes() { # $1 exploded AAR dir, $2 destination class dir
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then
      unzip -qq -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' || [ $? -eq 11 ]
    fi
  done
}

res_args=(-S "$BASE/src/main/res")
pkgs=()
for aar in "$T"/aar/main/*.aar; do
  d=$X/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qq -o "$aar" -d "$d" classes.jar 'res/*' AndroidManifest.xml 'libs/*' || [ $? -eq 11 ] # 11: a pattern matched nothing
  unpack_classes "$d" "$T/classes"
  [ -d "$d/res" ] || continue
  # aapt 1 + API-29 framework: drop configurations for API 30+ (they reference android:* symbols unknown to API 29)
  find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  # aapt 1 syntax: <id> tag, format= on android:* attrs in styleables, fraction dimens, android:lStar (API 31)
  find "$d/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name="\([^"]*\)">\([^<]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar_shim" format="float"/>#g' {} +
  # aapt 1 does not allow a forward reference @id/x before @+id/x in the same layout
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done

# AARs that only the tests need (androidx.test:monitor from Robolectric): classes only
for aar in "$T"/aar/all/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] && continue
  d=$X/test-$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qq -o "$aar" -d "$d" classes.jar 'libs/*' || [ $? -eq 11 ]
  unpack_classes "$d" "$T/test-classes"
done

# the API-29 framework knows no specialUse foreground type (API 34): aapt links a copy without it
mkdir -p "$T/aapt-manifest"
sed 's/ android:foregroundServiceType="specialUse"//' "$BASE/src/main/AndroidManifest.xml" > "$T/aapt-manifest/AndroidManifest.xml"
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$APP_PKG\$" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/aapt-manifest/AndroidManifest.xml" \
  -I "$FW" \
  "${res_args[@]}" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$T/nobet.ap_"

# the app's R is the committed src/main/java/com/calterel/nobet/R.java (ids pinned by res/values/public.xml)
mv "$GEN/${APP_PKG//.//}/R.java" "$T/aapt-R-$APP_PKG.java.txt"
# undo the lStar rename in the field names that core's code reads
find "$GEN" -name R.java -exec sed -i 's/ColorStateListItem_android_lStar_shim/ColorStateListItem_android_lStar/g' {} +
echo "aapt: linked $(( ${#res_args[@]} / 2 )) res dirs, R classes for $(echo "$extra" | tr ':' '\n' | wc -l) library packages -> $T/nobet.ap_"
