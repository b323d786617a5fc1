#!/bin/bash
# Usage: android-res.sh BASEDIR M2REPO ANDROID_ALL_VERSION
# Called by exec-maven-plugin in generate-sources (after dependency:copy-dependencies has copied
# every AAR file to target/aar-files/ and target/test-aar-files/).
#  1. puts each AAR's classes.jar (+ libs/*.jar) classes into target/classes (test AARs: target/test-classes)
#  2. one aapt run: app res + every AAR res (overlays), R.java for the app and for every AAR package
#  3. writes com/android/tools/test_config.properties for Robolectric
#  3b. a copy of android-all without org/apache/http/ + robolectric-deps.properties
#  4. makes the TLS key/trust stores and the hosts file used by the tests
set -euo pipefail
BASE=${1:?basedir}
M2REPO=${2:?local maven repository}
ANDROID_ALL_VERSION=${3:?android-all version}
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST="$BASE/src/main/AndroidManifest.xml"
GEN="$T/generated-sources/aapt"
TESTGEN="$T/generated-test-resources/robolectric"
APK="$T/android/resources.ap_"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 0. explode each AAR (a zip) into target/aars/<name>/
explode() { # $1 = dir of .aar files, $2 = dir of exploded AARs
  rm -rf "$2"; mkdir -p "$2"
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    n=$(basename "$aar" .aar); mkdir -p "$2/$n"
    (cd "$2/$n" && jar xf "$aar")
  done
}
explode "$T/aar-files" "$T/aars"
explode "$T/test-aar-files" "$T/test-aars"

# 1. AAR classes onto the class path
mkdir -p "$T/classes" "$T/test-classes"
unpack_jars() { # $1 = aars dir, $2 = destination classes dir
  [ -d "$1" ] || return 0
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    (cd "$2" && jar xf "$jar" && rm -rf META-INF)
  done
}
unpack_jars "$T/aars" "$T/classes"
unpack_jars "$T/test-aars" "$T/test-classes"

# 2. aapt: app res first (wins), then each AAR's res as an auto-added overlay
S_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$T"/aars/*; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
  # an R class for every library that has symbols (R.txt), as Gradle does; AAR classes.jar holds no R
  if [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"
ASSETS=()
if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${S_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$APK"
set +x

# 3. Robolectric's build-system API file
mkdir -p "$TESTGEN/com/android/tools"
cat > "$TESTGEN/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=com.meldemex.singhalcomputers
PROPS

# 3b. android-all carries a stub subset of org.apache.http (conn.ssl.SSLSocketFactory, conn.scheme.*, params.*)
# that Robolectric's sandbox prefers over httpclient 4.5.x -> IncompatibleClassChangeError in DefaultHttpClient.
# Give Robolectric a copy without org/apache/http/ through robolectric-deps.properties on the test class path.
AA_IN="$M2REPO/org/robolectric/android-all/$ANDROID_ALL_VERSION/android-all-$ANDROID_ALL_VERSION.jar"
AA_OUT="$T/robolectric-deps/android-all-$ANDROID_ALL_VERSION.jar"
if [ ! -f "$AA_OUT" ]; then
  mkdir -p "$(dirname "$AA_OUT")"
  java "$BASE/build/StripJar.java" "$AA_IN" "$AA_OUT" org/apache/http/
fi
printf 'org.robolectric\\:android-all\\:%s=%s\n' "$ANDROID_ALL_VERSION" "$AA_OUT" > "$TESTGEN/robolectric-deps.properties"

# 4. TLS material + hosts file: the settings that point the app's host names at the stand-in in stubs/
HOSTS="www.service-host.example www.server.example www.service-portal.example www.servicedesk.example localhost"
TLS="$T/test-tls"
if [ ! -f "$TLS/truststore.p12" ]; then
  mkdir -p "$TLS"
  keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=www.service-host.example" \
    -ext "SAN=$(printf 'dns:%s,' $HOSTS)ip:127.0.0.1" \
    -keystore "$TLS/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -noprompt -alias server -keystore "$TLS/server.p12" -storepass changeit -file "$TLS/server.crt"
  keytool -importcert -noprompt -alias server -file "$TLS/server.crt" \
    -keystore "$TLS/truststore.p12" -storetype PKCS12 -storepass changeit
fi
printf '127.0.0.1 %s\n' $HOSTS > "$TLS/hosts"
