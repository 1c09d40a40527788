#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into <target>/aars (classes into
# <target>/classes, res/ and manifest beside them) and compiles the app's resources together with
# every AAR's res/ with Debian's aapt, generating R for the app and for each AAR's package.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" \
  -I "$framework" \
  -F "$target/resources.ap_" \
  --extra-packages "$extra"

# The backend stand-in's TLS key and self-signed certificate, for its host names; surefire's argLine gives
# this file to the test JVM as its key store (the stand-in's server) and its trust store (the app's clients).
if [ ! -f "$target/stub-tls.p12" ]; then
  keytool -genkeypair -keystore "$target/stub-tls.p12" -storetype PKCS12 -storepass changeit -alias backend \
    -keyalg RSA -keysize 2048 -startdate -1d -validity 3650 -dname CN=api.service.example \
    -ext SAN=dns:api.service.example,dns:api.airdevice.example
fi
