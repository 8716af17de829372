#!/usr/bin/env bash
# Starts the backend stand-in (stubs/) on 127.0.0.1, launches main.MainActivity under Robolectric
# against it, prints the texts the screen shows, writes target/screen.png, then stops the stand-in.
set -euo pipefail
cd "$(dirname "$0")"
port=${1:-8765}
java stubs/FanyiBackend.java "$port" &
stub=$!
trap 'kill $stub' EXIT
for _ in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 0.2; done
mvn -B test -Dtest=AppStartTest -Dfanyi.url.base="http://127.0.0.1:$port/bangbang/"
