#!/usr/bin/env bash
# Runs a command with the replacement servers (stubs/Servers.java) up, then stops them:
#   bash build/stubs.sh <command...>
# Waits until the request log (localhost:8099/requests) answers, runs the command from the
# repository root and exits with its code. Needs build/setup.sh to have run (hosts, TLS files).
set -u
[ $# -gt 0 ] || { echo "usage: bash build/stubs.sh <command...>" >&2; exit 2; }
cd "$(dirname "$0")/.."

# True when the request log answers GET /requests with 200.
answers() {
  timeout 5 bash -c 'exec 3<>/dev/tcp/127.0.0.1/8099 &&
    printf "GET /requests HTTP/1.0\r\nHost: localhost\r\n\r\n" >&3 &&
    read -r status <&3 && [[ $status == *" 200"* ]]' 2>/dev/null
}

if answers; then
  echo "stubs: something already answers on localhost:8099 (servers still running?)" >&2
  exit 1
fi

log="$(mktemp -t stubs.XXXXXX.log)"
java stubs/Servers.java >"$log" 2>&1 &
pid=$!
stop() { # TERM, then KILL if the servers are still there after 10 s
  kill "$pid" 2>/dev/null || return 0
  for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || return 0; sleep 0.2; done
  kill -KILL "$pid" 2>/dev/null
}
trap stop EXIT
trap 'exit 130' INT
trap 'exit 143' TERM

for _ in $(seq 120); do
  answers && break
  if ! kill -0 "$pid" 2>/dev/null; then
    echo "stubs: the servers stopped while starting:" >&2; cat "$log" >&2; exit 1
  fi
  sleep 0.5
done
if ! answers; then
  echo "stubs: no answer from localhost:8099/requests after 60 s:" >&2; cat "$log" >&2; exit 1
fi
echo "stubs: servers up (pid $pid, log $log)" >&2

# The command runs in the background (stdin kept) so that an interrupt or TERM reaches this script
# at once: it is passed on to the command as TERM (a background command ignores INT), and the
# servers stop when the command has ended.
"$@" <&0 &
cmd=$!
trap 'kill -TERM "$cmd" 2>/dev/null' INT TERM
while kill -0 "$cmd" 2>/dev/null; do wait "$cmd"; done
wait "$cmd"
exit $?
