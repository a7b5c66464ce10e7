#!/usr/bin/env bash
# Android resources without the SDK or Gradle; run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin copied every AAR to target/aars. Needs Debian's aapt (for aapt2) and
# android-framework-res, plus unzip, awk, sed.
#  1. every AAR -> target/aar/<name>/; its classes.jar and libs/*.jar -> target/classes
#  2. aapt2 compile + link: app R.java, final symbol table target/R.txt, target/resources.ap_;
#     then a small R.java per AAR package holding only the symbols of that AAR's R.txt
#  3. target/test-classes/com/android/tools/test_config.properties for Robolectric
# Before that it copies src/main/java, less the files that build-excludes.txt names, to
# target/src-build (what the build compiles), and writes BuildConfig as Gradle would.
set -euo pipefail

BASEDIR=$(cd "$(dirname "$0")" && pwd)
TARGET="$BASEDIR/target"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
AAPT2=/usr/bin/aapt2
for f in "$AAPT2" "$FRAMEWORK_RES"; do
  [ -e "$f" ] || { echo "android-res.sh: no $f: apt-get install -y aapt android-framework-res" >&2; exit 1; }
done

AAR_DIR="$TARGET/aar"; FLAT="$TARGET/aapt2-flat"; CLASSES="$TARGET/classes"
R_DIR="$TARGET/generated-sources/r"; AP="$TARGET/resources.ap_"
# target/classes always starts afresh: stale app classes there (Hilt's generated components) make a
# second kapt run skip generating DaggerXxx_HiltComponents_SingletonC.
rm -rf "$AAR_DIR" "$FLAT" "$R_DIR" "$CLASSES" "$TARGET/kotlin-classes"
mkdir -p "$AAR_DIR" "$FLAT" "$CLASSES" "$R_DIR"

# --- 0. the sources the build compiles, and BuildConfig ---------------------------------------
SRC_BUILD="$TARGET/src-build"
rm -rf "$SRC_BUILD"; mkdir -p "$SRC_BUILD"
cp -a "$BASEDIR/src/main/java/." "$SRC_BUILD/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASEDIR/build-excludes.txt" | while IFS= read -r path; do
  if [ -n "$path" ]; then rm -rf "${SRC_BUILD:?}/$path"; fi
done
mkdir -p "$R_DIR/${APP_PACKAGE//.//}"
cat > "$R_DIR/${APP_PACKAGE//.//}/BuildConfig.java" <<EOF
package $APP_PACKAGE;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "$APP_PACKAGE";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = $(sed -n 's/.*android:versionCode="\([0-9]*\)".*/\1/p' "$MANIFEST");
  public static final String VERSION_NAME = "$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$MANIFEST")";
  public static final Long BUILD_TIME = $(date +%s)000L;
}
EOF

# --- 1. unpack AARs ---------------------------------------------------------------------------
shopt -s nullglob
for aar in "$TARGET"/aars/*.aar; do
  dir="$AAR_DIR/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    # -n: the first AAR by file name keeps a file that a later one also has (androidx.* wins
    # over com.android.support.*); such files are listed below
    if [ -f "$jar" ]; then unzip -q -n "$jar" -d "$CLASSES"; fi
  done
done
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$CLASSES/module-info.class"
for jar in "$AAR_DIR"/*/classes.jar "$AAR_DIR"/*/libs/*.jar; do
  unzip -Z1 "$jar" | grep -v -e '/$' -e '^META-INF/MANIFEST.MF$' || true
done | sort | uniq -d > "$TARGET/duplicate-classes.txt"
if [ -s "$TARGET/duplicate-classes.txt" ]; then
  echo "android-res.sh: WARNING: $(wc -l < "$TARGET/duplicate-classes.txt") files in more than one AAR, see target/duplicate-classes.txt"
fi

# --- 2. aapt2 ----------------------------------------------------------------------------------
# AAR values naming an android: attr newer than API 29 (core >= 1.7: android:lStar; core-splashscreen:
# android:windowSplashScreen*) break the link: those lines/items are dropped (target/dropped-attrs.txt).
"$AAPT2" dump resources "$FRAMEWORK_RES" 2>/dev/null \
  | sed -n 's/^ *resource 0x0101[0-9a-f]* attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$TARGET/framework-attrs.txt"
: > "$TARGET/dropped-attrs.txt"
OVERLAYS=()
for dir in "$AAR_DIR"/*/; do
  dir=${dir%/}; name=$(basename "$dir")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  unknown=$(grep -rhoE 'name="android:[A-Za-z0-9_]+"' --include='*.xml' "$dir/res" | sed 's/name="android://; s/"//' \
    | sort -u | comm -23 - "$TARGET/framework-attrs.txt" | paste -sd'|' - || true)
  if [ -n "$unknown" ]; then
    echo "$name: android:{$unknown}" >> "$TARGET/dropped-attrs.txt"
    for xml in "$dir"/res/values*/*.xml; do
      awk -v re="name=\"android:($unknown)\"" '
        skip { if ($0 ~ /<\/item>/) skip = 0; next }
        $0 ~ re { if ($0 ~ /<item/ && $0 !~ /<\/item>/ && $0 !~ /\/>/) skip = 1; next }
        { print }' "$xml" > "$xml.tmp" && mv "$xml.tmp" "$xml"
    done
  fi
  "$AAPT2" compile --dir "$dir/res" -o "$FLAT/$name.zip"
  OVERLAYS+=(-R "$FLAT/$name.zip")
done
"$AAPT2" compile --dir "$APP_RES" -o "$FLAT/app.zip"
ASSETS=(); if [ -d "$APP_ASSETS" ]; then ASSETS=(-A "$APP_ASSETS"); fi
# -R overlays: the last one wins, so the app's own resources come last
"$AAPT2" link -o "$AP" --manifest "$MANIFEST" -I "$FRAMEWORK_RES" --auto-add-overlay \
  "${OVERLAYS[@]}" -R "$FLAT/app.zip" "${ASSETS[@]}" --java "$R_DIR" --output-text-symbols "$TARGET/R.txt"

# R of each AAR package = the symbols its R.txt names, with the values of the final table (as AGP
# does; aapt2 --extra-packages would copy the whole 40k-line table into every package). A styleable
# index of a dropped attr (ColorStateListItem_android_lStar, still read by androidx.core) becomes an
# alias of its non-android twin (ColorStateListItem_lStar). Stale symbols -> target/R-missing.txt.
declare -A RTXT=()
for dir in "$AAR_DIR"/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then RTXT[$pkg]="${RTXT[$pkg]:-} ${dir}R.txt"; fi
done
rm -f "$TARGET/R-missing.txt"
for pkg in "${!RTXT[@]}"; do
  out="$R_DIR/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" -v missing="$TARGET/R-missing.txt" '
    FNR == NR { k = $2 " " $3; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); val[k] = v } else val[k] = $4; next }
    {
      type = $2; name = $3; k = type " " name
      if (seen[k]++) next
      v = val[k]
      if (v == "" && type == "styleable" && name ~ /_android_/) { alt = name; sub(/_android_/, "_", alt); v = val[type " " alt] }
      if (v == "") { print pkg ": no " type " " name >> missing; next }
      if (!(type in body)) order[++n] = type
      body[type] = body[type] sprintf("    public static final %s %s = %s;\n", ($1 == "int[]" ? "int[]" : "int"), name, v)
    }
    END {
      printf "package %s;\n\npublic final class R {\n  private R() {}\n", pkg
      for (i = 1; i <= n; i++) printf "\n  public static final class %s {\n    private %s() {}\n%s  }\n", order[i], order[i], body[order[i]]
      print "}"
    }' "$TARGET/R.txt" ${RTXT[$pkg]} > "$out"
done

# --- 3. Robolectric (binary resources). 4.18.1's DefaultManifestFactory reads only these three
# keys (no res or assets dirs: assets must be inside the apk, -A above).
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$AP
android_custom_package=$APP_PACKAGE
EOF
echo "android-res.sh: $(ls "$TARGET"/aars/*.aar | wc -l) AARs, $((${#OVERLAYS[@]} / 2)) with res;" \
  "R for $APP_PACKAGE + ${#RTXT[@]} AAR packages ($(cat "$TARGET/R-missing.txt" 2>/dev/null | wc -l) stale symbols skipped)"
