#!/usr/bin/env bash
# The start command: builds, then runs the app in Robolectric (host.AppHost) with the backend
# stand-in, reading typed commands from standard input (see README). The app's data, the
# stand-in's state and the pen folder are kept in the build dir between runs (BUILD_DIR, default
# target). Arguments KEY=VALUE are extras of the launch, as a partner app starts the app.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${BUILD_DIR:-target}")
mkdir -p "$T/pens"
build() { mvn -B -q "$@" test-compile dependency:build-classpath -Dbuild.dir="$T" -Dmdep.outputFile="$T/test.cp" -Dmdep.includeScope=test </dev/null >&2; }
build -o >/dev/null 2>&1 || build # offline when Maven's local repository has all it needs, else online
printf 'Premain-Class: host.AppHost\n' >"$T/apphost.mf" && jar --create --file "$T/apphost.jar" --manifest "$T/apphost.mf" # the phone's clock
exec java -javaagent:"$T/apphost.jar=$T/classes" --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/server/hosts -Djava.library.path="$T/native" \
  -Dstubserver.home="$PWD" -Dstubserver.dir="$T/appserver" -Dstubserver.keep=true -Dapphost.data="$T/appdata" \
  -Dtqlpen.dir="$T/pens" -Dapphost.extras="$*" \
  -Djavax.net.ssl.trustStore="$T/appserver/truststore.p12" -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 \
  -cp "$T/test-classes:$T/classes:$T/aar-test-classes:$(cat "$T/test.cp")" \
  org.junit.runner.JUnitCore host.AppHost
