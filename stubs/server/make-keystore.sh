#!/usr/bin/env bash
# Makes the TLS key of the update server stand-in (stubs/server/UpdateServer.java) for the *.example names
# in stubs/server/hosts: OUT_DIR/server.p12 (its key, for the server) and OUT_DIR/truststore.p12 (its
# certificate, for the app: -Djavax.net.ssl.trustStore=OUT_DIR/truststore.p12
# -Djavax.net.ssl.trustStorePassword=changeit). A new key each run; nothing is kept in the repository.
set -euo pipefail
OUT=${1:?usage: make-keystore.sh OUT_DIR}
HERE=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$OUT"
rm -f "$OUT/server.p12" "$OUT/truststore.p12" "$OUT/server.cer"
SAN=$(grep -v '^#' "$HERE/hosts" | tr -s ' \t' '\n' | grep '\.example$' | sort -u | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 30 -dname "CN=update server stand-in" \
  -ext "san=$SAN" -storetype PKCS12 -keystore "$OUT/server.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -alias stub -keystore "$OUT/server.p12" -storepass changeit -file "$OUT/server.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias stub -file "$OUT/server.cer" -storetype PKCS12 -keystore "$OUT/truststore.p12" \
  -storepass changeit >/dev/null 2>&1
