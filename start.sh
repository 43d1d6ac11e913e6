#!/usr/bin/env bash
# Builds the applet and starts it in IcedTea-Web's javaws, served over HTTP on 127.0.0.1.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8765}
mvn -B -q package -DskipTests
site=target/site-applet9
mkdir -p "$site"
cp target/applet9.jar launch/applet9.jnlp launch/pizza.jpg "$site"/
python3 -m http.server "$PORT" --bind 127.0.0.1 --directory "$site" >/dev/null 2>&1 &
server=$!
trap 'kill "$server"' EXIT
sleep 1
javaws -Xnofork "http://127.0.0.1:$PORT/applet9.jnlp"
