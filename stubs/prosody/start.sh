#!/usr/bin/env bash
# Starts the chat server for the app and its tests: Debian's prosody on 127.0.0.1:5222, domain "localhost".
# usage: stubs/prosody/start.sh [stop]
# Run directory: $PROSODY_DIR (default /tmp/telmelia-prosody): data/ (accounts and rosters, written by the
# replacement REST server), certs/ (a self-signed certificate for localhost, made here on first start) and
# truststore.p12 (that certificate for a JVM client: -Djavax.net.ssl.trustStore=..., password "changeit").
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
dir=${PROSODY_DIR:-/tmp/telmelia-prosody}
if [ "${1:-}" = stop ]; then
  [ -f "$dir/prosody.pid" ] && kill "$(cat "$dir/prosody.pid")" 2>/dev/null || true
  exit 0
fi
command -v prosody >/dev/null || { apt-get install -y -q prosody >/dev/null || { apt-get update -q && apt-get install -y -q prosody; }; }
mkdir -p "$dir/data" "$dir/certs"
if [ ! -f "$dir/certs/localhost.crt" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=localhost" \
    -addext "subjectAltName=DNS:localhost,IP:127.0.0.1" \
    -keyout "$dir/certs/localhost.key" -out "$dir/certs/localhost.crt" 2>/dev/null
  rm -f "$dir/truststore.p12"
fi
if [ ! -f "$dir/truststore.p12" ]; then
  keytool -importcert -noprompt -alias localhost -file "$dir/certs/localhost.crt" \
    -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null
fi
sed "s#@DIR@#$dir#g; s#@HERE@#$here#g" "$here/prosody.cfg.lua" > "$dir/prosody.cfg.lua"
chmod -R a+rwX "$dir"
if [ -f "$dir/prosody.pid" ] && kill -0 "$(cat "$dir/prosody.pid")" 2>/dev/null; then
  echo "prosody already running (pid $(cat "$dir/prosody.pid"))"; exit 0
fi
nohup prosody --config "$dir/prosody.cfg.lua" -F > "$dir/prosody.out" 2>&1 &
echo $! > "$dir/prosody.pid"
for _ in $(seq 1 50); do
  if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then echo "prosody on 127.0.0.1:5222 (run dir $dir)"; exit 0; fi
  sleep 0.2
done
echo "prosody did not start; see $dir/prosody.out $dir/prosody.err" >&2; cat "$dir/prosody.out" >&2; exit 1
