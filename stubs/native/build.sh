#!/bin/bash
# Builds the native stand-ins: every stubs/native/*.c becomes OUTDIR/lib<basename>.so.
# Usage: bash stubs/native/build.sh OUTDIR
set -e
out=${1:?usage: build.sh OUTDIR}
src=$(cd "$(dirname "$0")" && pwd)
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$out"
for c in "$src"/*.c; do
    gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$(basename "$c" .c).so" "$c" -lpthread
done
