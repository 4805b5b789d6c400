#!/usr/bin/env bash
# Build step run by Maven (generate-sources): gathers the app sources that are in the build, unpacks the
# AARs onto the class path, links all resources with Debian's aapt, writes the R classes, the
# kotlinx.android.synthetic stubs and Robolectric's test_config.properties.
set -euo pipefail
cd "$BASEDIR"
B="$BUILD_DIR"; J="$JAVA_HOME/bin/java"
mkdir -p "$B/aars" "$CLASSES_DIR" "$B/aapt" "$B/generated-sources" "$B/generated-test-resources/aapt/com/android/tools"

# 1. app sources: src/main/java less the files listed in src/build/out-of-build.txt
rm -rf "$APP_SRC"; mkdir -p "$APP_SRC"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' src/build/out-of-build.txt | grep -v '^$' > "$B/out-of-build.paths" || true
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) \
  | grep -vxF -f "$B/out-of-build.paths" | while read -r f; do
    mkdir -p "$APP_SRC/$(dirname "$f")"; cp -p "src/main/java/$f" "$APP_SRC/$f"; done

# 2. unpack every AAR once; its classes go into target/classes. Classes the last build compiled there (all but
#    the listed library files) are removed first, so that no stale class hides a compile error.
rm -rf "$B/kotlin-classes"
if [ -f "$B/aars/lib-classes.list" ]; then
  (cd "$CLASSES_DIR" && find . -type f | sort | comm -23 - "$B/aars/lib-classes.list" | xargs -r rm -f)
fi
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAVA_HOME/bin/jar" xf "$1"); fi; }
tr ':' '\n' < "$B/aars/all.list" | grep -v '^$' | while read -r aar; do
  d="$B/aars/$(basename "$aar" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unz "$aar" "$d"
    case "$aar" in */io/github/scwang90/*) "$J" src/build/Jetify.java "$d/classes.jar";; esac  # support-library names -> androidx
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$jar" ] && unz "$jar" "$CLASSES_DIR"; done
    touch "$d/.done"; rm -f "$B/aars/lib-classes.list"
  fi
done
[ -f "$B/aars/lib-classes.list" ] || (cd "$CLASSES_DIR" && find . -type f | sort > "$B/aars/lib-classes.list")
rm -rf "$CLASSES_DIR/META-INF/"*.kotlin_module.tmp 2>/dev/null || true

# 3. resources: rewrite AAR res for aapt v1, then link app + AAR res (app first: first match wins)
"$J" src/build/FixAarRes.java "$FRAMEWORK_RES" "$B/aars" src/main/res "$B/aapt-app-ids"
args=(-S src/main/res -S "$B/aapt-app-ids")
libpkgs=()
for aar in $(tr ':' ' ' < "$B/aars/main.list"); do
  d="$B/aars/$(basename "$aar" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    libpkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
rm -rf "$B/generated-sources/aapt"; mkdir -p "$B/generated-sources/aapt"
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" "${args[@]}"
  -J "$B/generated-sources/aapt" -F "$B/aapt/resources.ap_")
echo "${cmd[*]}" > "$B/aapt/aapt-command.txt"
"${cmd[@]}"
"$J" src/build/RClasses.java "$B/generated-sources/aapt" "$APP_PACKAGE" $R_PACKAGES "${libpkgs[@]}"

# 4. kotlinx.android.synthetic stubs from the app layouts
"$J" src/build/SyntheticStubs.java src/main/res "$B/generated-sources/synthetic" "$APP_PACKAGE"

# 5. Robolectric's view of the app
cat > "$B/generated-test-resources/aapt/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$B/aapt/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
