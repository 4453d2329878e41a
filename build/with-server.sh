#!/usr/bin/env bash
# Builds the app and the stand-in server (stubs/server), starts the server, runs the given command
# and stops the server again. The app's release host name resolves to the server's address
# through the hosts file handed to the test JVM (-Dhosts.file, default stubs/server/hosts).
# Settings: BUILD_DIR (default target), SERVER_ADDR (default 127.0.0.1), SERVER_PORT (default 80).
set -euo pipefail
cd "$(dirname "$0")/.."
BUILD_DIR=${BUILD_DIR:-target}
SERVER_ADDR=${SERVER_ADDR:-127.0.0.1}
SERVER_PORT=${SERVER_PORT:-80}
mvn -q -B -DskipTests -Dbuild.dir="$BUILD_DIR" process-classes
java -cp "$BUILD_DIR/server-classes:$(cat "$BUILD_DIR/classpath.txt")" server.Main "$SERVER_ADDR" "$SERVER_PORT" &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 100); do
    (echo > "/dev/tcp/$SERVER_ADDR/$SERVER_PORT") 2>/dev/null && break
    sleep 0.1
done
"$@"
