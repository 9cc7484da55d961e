#!/usr/bin/env bash
# Installs what the build needs beside Java and Maven: Debian's aapt and the framework resources it
# links against, unzip and perl (build/android.sh), keytool comes with the JDK.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
    || ! command -v unzip >/dev/null || ! command -v perl >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip perl >/dev/null
fi
