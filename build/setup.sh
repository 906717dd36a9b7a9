#!/usr/bin/env bash
# Installs the Debian packages the build needs when they are missing.
set -e
pkgs="aapt android-framework-res gcc libcurl4-openssl-dev libcjson-dev"
if ! dpkg -s $pkgs >/dev/null 2>&1; then
  sudo=""; [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update -qq && $sudo apt-get install -y -qq $pkgs >/dev/null
fi

# The replacement servers (stubs/Servers.java, run by build/stubs.sh): their host names resolve to
# this machine, and their https listeners use a self-signed certificate that the tests trust.
root="$(cd "$(dirname "$0")/.." && pwd)"
sudo=""; [ "$(id -u)" = 0 ] || sudo=sudo
for host in iptv-panel.example content.example activation.example sports-data.example \
    api.placeholder.example live-events.example api.timehost.example \
    a.st1.ntp.br b.st1.ntp.br c.st1.ntp.br d.st1.ntp.br; do
  awk -v h="$host" '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) if ($i == h) found = 1 }
    END { exit !found }' /etc/hosts || echo "127.0.0.1 $host" | $sudo tee -a /etc/hosts >/dev/null
done
tls="$root/stubs/tls"
if [ ! -f "$tls/server.p12" ] || [ ! -f "$tls/trust.p12" ]; then
  mkdir -p "$tls" && rm -f "$tls/server.p12" "$tls/trust.p12" "$tls/server.crt"
  keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=iptv-panel.example" -ext "SAN=dns:iptv-panel.example,dns:api.timehost.example" \
    -storetype PKCS12 -keystore "$tls/server.p12" -storepass changeit -keypass changeit
  keytool -exportcert -alias stubs -keystore "$tls/server.p12" -storepass changeit \
    -file "$tls/server.crt"
  keytool -importcert -noprompt -alias stubs -file "$tls/server.crt" \
    -storetype PKCS12 -keystore "$tls/trust.p12" -storepass changeit
  rm -f "$tls/server.crt"
fi
