#!/bin/sh
# Starts the stand-in backend (stubs/server) on 127.0.0.1:25603, then the app under Robolectric
# from its launcher intent, presses the remote keys given and prints/screenshots each step
# (target/screens/). Usage: sh stubs/start.sh [KEYS]   e.g. sh stubs/start.sh DOWN,RIGHT,ENTER,BACK
set -eu
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath
java -cp "target/test-classes:$(cat target/test.classpath)" stubserver.StubServer 25603 &
SERVER=$!
trap 'kill $SERVER' EXIT INT TERM
sleep 1
rm -rf target/screens
HANDBOOK_HOST=http://127.0.0.1:25603/ KEYS="${1:-}" mvn -q -B surefire:test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
