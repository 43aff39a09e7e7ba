#!/bin/bash
# Makes the replacement server's throw-away key (SAN = the app's fixed hosts) and a trust store with its certificate.
set -euo pipefail
out="$1"
mkdir -p "$out"
rm -f "$out/test-server.p12" "$out/test-server.crt" "$out/test-truststore.p12"
keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=www.memory-apps.example" -ext "SAN=dns:www.memory-apps.example,dns:config.example" \
  -storetype PKCS12 -keystore "$out/test-server.p12" -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias server -keystore "$out/test-server.p12" -storepass changeit -file "$out/test-server.crt"
keytool -importcert -noprompt -alias server -file "$out/test-server.crt" \
  -storetype PKCS12 -keystore "$out/test-truststore.p12" -storepass changeit
