#!/usr/bin/env bash
# Starts the backend stand-in (stubserver.StubServer) on 443 and 80 (root, as CI and the sessions
# run), keeping its state in target/stubserver/state.json between runs (--fresh starts from the
# seed). Options are passed on: --https PORT, --http PORT, --fresh.
set -euo pipefail
cd "$(dirname "$0")/../.."
OUT=target/stubserver/classes
mkdir -p "$OUT"
CP=target/stubserver/server.cp # Gson, and Jetty's server behind the JDK's HttpServer interface
[ -f "$CP" ] || mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -DincludeGroupIds=com.google.code.gson,org.eclipse.jetty,org.slf4j -Dmdep.outputFile="$CP" >/dev/null
if [ -z "$(ls -A "$OUT")" ] || [ -n "$(find stubs/server/java -newer "$OUT" -name '*.java' | head -1)" ]; then
  javac -nowarn -d "$OUT" -cp "$(cat "$CP")" stubs/server/java/stubserver/*.java
  touch "$OUT"
fi
exec java -Dstubserver.home="$PWD" -Dstubserver.dir="$PWD/target/stubserver" -cp "$OUT:$(cat "$CP")" stubserver.StubServer "$@"
