#!/usr/bin/env bash
# The start command: builds, then runs the app in Robolectric (host.AppHost) with the backend
# stand-in, reading typed commands from standard input (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -o test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/server/hosts \
  -Dstubserver.home="$PWD" -Dstubserver.dir="$PWD/target/stubserver" \
  -Djavax.net.ssl.trustStore=target/stubserver/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 \
  -cp "target/test-classes:target/classes:target/aar-test-classes:$(cat target/test.cp)" \
  org.junit.runner.JUnitCore host.AppHost
