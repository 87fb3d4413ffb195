#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied every AAR to target/aars/{main,test}/<artifactId>-<version>.aar (copy-dependencies; it cannot unpack .aar).
# 1. puts each AAR's classes.jar (and libs/*.jar) on the class path: main AARs -> target/classes,
#    test-scope AARs -> target/test-classes;
# 2. links src/main/res + every AAR's res/ with aapt v1 against the API-29 framework-res.apk into
#    target/resources.ap_, writing R.java for the app package (final ids, pinned by res/values/public.xml);
# 3. writes an R class for every library package, holding the symbols of that AAR's R.txt with the app's ids;
# 4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric;
# 5. writes the app's R under the other packages the code imports it from, and BuildConfig;
# 6. links src/main/java, less the files tools/left-out.txt names, into target/app-src for the compilers.
# Usage: android-prepare.sh <basedir> <build-dir> <app-package> <server-url>
set -euo pipefail
BASEDIR=$1; TARGET=$2; APP_PKG=$3; SERVER=$4
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "android-prepare: aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prepare: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }
AARS=$TARGET/aars; WORK=$TARGET/aapt; GEN=$TARGET/generated-sources/aapt
rm -rf "$WORK" "$GEN"; mkdir -p "$WORK/res" "$WORK/ids/values" "$GEN" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

extract() { # zip dest
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
for scope in main test; do
  dest=$TARGET/classes; [ $scope = test ] && dest=$TARGET/test-classes
  for a in "$AARS/$scope"/*.aar; do
    [ -f "$a" ] || continue
    rm -rf "${a%.aar}"; mkdir -p "${a%.aar}"; extract "$a" "${a%.aar}"
  done
  for d in "$AARS/$scope"/*/; do
    [ -d "$d" ] || continue
    [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$dest"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$dest"; done
  done
done

# Library resources: copy, then make them digestible for aapt v1 (see build-recipe.md):
#  - <id name="x"/> (aapt2 short form)              -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/> in styleables -> <attr name="android:x"/>
#  - <dimen name="x">30%</dimen>                       -> <item type="dimen" format="fraction" ...>
#  - res/*-v30..v39 folders (refer to API 30+ framework resources that API-29 framework-res lacks) dropped
S=(); PKGS=(); : > "$WORK/libs.txt"
for d in "$AARS/main"/*/; do
  n=$(basename "$d")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$WORK/res/$n"
    find "$WORK/res/$n" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
    find "$WORK/res/$n" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    S+=(-S "$WORK/res/$n")
  fi
  [ -s "$d/R.txt" ] && echo "$pkg $d/R.txt" >> "$WORK/libs.txt"
done
# Assets: the app's src/main/assets and every AAR's assets/ (e.g. threetenabp's TZDB.dat), in one folder for aapt -A.
mkdir -p "$WORK/assets"
for d in "$AARS/main"/*/assets "$BASEDIR/src/main/assets"; do if [ -d "$d" ]; then cp -r "$d"/. "$WORK/assets"/; fi; done
# The endpoints of the app's servers and of Remote Config's fetch, all on the one server the build names (the stand-in in stubs/server).
mkdir -p "$WORK/endpoints/values"
cat > "$WORK/endpoints/values/endpoints.xml" <<EOF
<resources>
    <string name="rfd_api_endpoint">$SERVER/d</string>
    <string name="forums_api_endpoint">$SERVER/f</string>
    <string name="forums_web_endpoint">$SERVER/w</string>
    <string name="rfd_web_endpoint">$SERVER/s</string>
    <string name="dam_img_endpoint">$SERVER/img/</string>
    <string name="rfd_images_cms_endpoint">$SERVER/img/</string>
    <string name="firebase_remote_config_endpoint">$SERVER/rc</string>
</resources>
EOF
# aapt v1 rejects @id/x used before any @+id/x; declare every id up front.
{ echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$BASEDIR/src/main/res" "$WORK/res" | sed -E 's#@\+?id/##' | sort -u \
    | sed -E 's#(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$WORK/ids/values/aapt_ids.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  -S "$BASEDIR/src/main/res" -S "$WORK/endpoints" "${S[@]}" -S "$WORK/ids" \
  -A "$WORK/assets" -J "$GEN" --output-text-symbols "$WORK" -F "$TARGET/resources.ap_" > "$WORK/aapt.log" 2>&1 \
  || { cat "$WORK/aapt.log" >&2; exit 1; }

java "$BASEDIR/tools/GenLibR.java" "$WORK/R.txt" "$GEN" "$WORK/libs.txt" "$APP_PKG"
APP_DIR=${APP_PKG//.//}
for pkg in app app.feature.deals com.deals.app com.welterix.components; do # other names the code imports the app's R under
  mkdir -p "$GEN/${pkg//.//}"
  sed "s/^package $APP_PKG;$/package $pkg;/" "$GEN/$APP_DIR/R.java" > "$GEN/${pkg//.//}/R.java"
done
cat > "$GEN/$APP_DIR/BuildConfig.java" <<EOF
package $APP_PKG;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "$APP_PKG";
    public static final String FLAVOR = "${APP_FLAVOR:-prod}";
}
EOF

# The compilers read target/app-src: src/main/java less the files that tools/left-out.txt names.
SRC=$TARGET/app-src; rm -rf "$SRC"; mkdir -p "$SRC"
(cd "$BASEDIR/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) \
  | comm -23 - <(grep -v '^#' "$BASEDIR/tools/left-out.txt" | sed 's#^src/main/java/##' | sort) \
  | while read -r f; do mkdir -p "$SRC/$(dirname "$f")"; ln -s "$BASEDIR/src/main/java/$f" "$SRC/$f"; done

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
EOF
