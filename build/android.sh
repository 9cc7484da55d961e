#!/usr/bin/env bash
# Android steps that Maven has no plugin for here: unpacks the AAR libraries onto the class path,
# makes R and the resource table with Debian's aapt, compiles the Kotlin (with the
# kotlin-android-extensions plugin for the synthetic view imports), writes Robolectric's
# test_config.properties, and makes the server stand-in's TLS key, trust store and hosts file.
# Argument 1: the project's class path, from maven-dependency-plugin build-classpath.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=$ROOT/target
CP=$1
APP_PACKAGE=com.zalreza.xycomat.inventory
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/assets" "$T/test-classes/com/android/tools" "$T/stubs"

# 1. AARs: classes (and their Kotlin module files, renamed so they don't clash) and resources
RES_ARGS=()
PACKAGES=(com.zalreza.loginlibrary)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*.kotlin_module' 'META-INF/MANIFEST.MF' 'module-info.class'
      unzip -Z1 "$jar" 2>/dev/null | grep '\.kotlin_module$' | while read -r km; do
        unzip -p "$jar" "$km" > "$T/classes/META-INF/${name}-$(basename "$km")"
      done || true
    done
    if [ -d "$dir/res" ]; then
      # aapt (v1) refuses three forms these AARs use
      find "$dir/res" -path '*values*' -name '*.xml' -exec perl -0pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g' {} +
      find "$dir/res" -path '*layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")
  if [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ]; then PACKAGES+=("$pkg"); fi
done

# 2. R for the app, the login library and every AAR, and the packaged resources
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES_ARGS[@]}" --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 3. Kotlin (and the Java beside it, read for reference), unless nothing changed since last time
STAMP=$T/kotlin.stamp
if [ ! -f "$STAMP" ] || [ -n "$(find src/main stubs/java -newer "$STAMP" -print -quit)" ]; then
  rm -rf "$T/kotlin-classes"
  java -Xmx2g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 17 -Xskip-metadata-version-check -nowarn "-Xnullability-annotations=@android.annotation:ignore" \
    -Xplugin="$T/kotlinc/kotlin-android-extensions.jar" \
    -P "plugin:org.jetbrains.kotlin.android:package=$APP_PACKAGE" \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res" \
    -cp "$CP:$T/classes" -d "$T/kotlin-classes" \
    src/main/java stubs/java "$T/generated-sources/r"
  touch "$STAMP"
fi
cp -r "$T/kotlin-classes/." "$T/classes/"

# 4. Robolectric finds the manifest and the packaged resources through this file
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=$APP_PACKAGE
EOF

# 5. The server stand-in's certificate for the fixed https hosts, a trust store holding it, and a
# hosts file that points those names at this machine
HOSTS="auth.vendor.example api.vendor.example live.vendor.example live.service.example"
if [ ! -f "$T/stubs/keystore.p12" ]; then
  SAN=$(printf 'dns:%s,' $HOSTS)
  keytool -genkeypair -keystore "$T/stubs/keystore.p12" -storetype PKCS12 -storepass standin \
    -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in" \
    -ext "san=${SAN%,}" >/dev/null 2>&1
  keytool -exportcert -keystore "$T/stubs/keystore.p12" -storepass standin -alias standin \
    -file "$T/stubs/standin.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$T/stubs/truststore.p12" -storetype PKCS12 \
    -storepass standin -alias standin -file "$T/stubs/standin.cer" >/dev/null 2>&1
fi
echo "127.0.0.1 $HOSTS" > "$T/stubs/hosts"
