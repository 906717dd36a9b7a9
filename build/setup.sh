#!/usr/bin/env bash
# Installs the Debian packages the build needs when they are missing.
set -e
pkgs="aapt android-framework-res gcc libcurl4-openssl-dev libcjson-dev"
if ! dpkg -s $pkgs >/dev/null 2>&1; then
  sudo=""; [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update -qq && $sudo apt-get install -y -qq $pkgs >/dev/null
fi
