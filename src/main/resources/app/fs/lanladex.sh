#!/usr/bin/env bash
# Starts the client installed in this script's directory; its jars and libraries are in lib/.
DIR="$(cd "$(dirname "$0")" && pwd)"
exec java $LANLADEX_OPTS -Dlanladex.base="$DIR" -Djava.library.path="$DIR/lib" \
    -cp "$DIR/loader2.jar:$DIR/lib/*" app.fs.Main "$@"
