#!/usr/bin/env bash
# Builds the mod and starts it in the stand-in dedicated server (stubs/net/minecraft/server/Main.java),
# in the game folder given (game/ by default), reading one action a line from standard input.
set -e
here=$(cd "$(dirname "$0")" && pwd)
mvn -q -B -Dstyle.color=never -f "$here/pom.xml" compile dependency:build-classpath -Dmdep.includeScope=runtime \
    -Dmdep.outputFile="$here/target/classpath.txt" < /dev/null >&2
mkdir -p "${1:-game}"
cd "${1:-game}"
exec java -cp "$here/target/classes:$(cat "$here/target/classpath.txt")" net.minecraft.server.Main
