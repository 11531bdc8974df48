#!/usr/bin/env bash
# Starts the game under Robolectric and plays it from standard input, one command a line:
#   tap X Y | drag X1 Y1 X2 Y2 | back | away | wait MS | quit
# (view pixels of an 800x480 landscape surface, y down). After each line it prints the active scene.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
	-cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.peldalor.games.PlaySession
