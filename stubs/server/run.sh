#!/usr/bin/env bash
# Starts the backend stand-in (stubserver.StubServer) on 443 and 80 (root, as CI and the sessions
# run), keeping its state in target/stubserver/state.json between runs (--fresh starts from the
# seed). Options are passed on: --https PORT, --http PORT, --fresh.
set -euo pipefail
cd "$(dirname "$0")/../.."
GSON="${HOME}/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar"
[ -f "$GSON" ] || mvn -B -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1 >/dev/null
OUT=target/stubserver/classes
mkdir -p "$OUT"
if [ -z "$(ls -A "$OUT")" ] || [ -n "$(find stubs/server/java -newer "$OUT" -name '*.java' | head -1)" ]; then
  javac -nowarn -d "$OUT" -cp "$GSON" stubs/server/java/stubserver/*.java
  touch "$OUT"
fi
exec java -Dstubserver.home="$PWD" -Dstubserver.dir="$PWD/target/stubserver" -cp "$OUT:$GSON" stubserver.StubServer "$@"
