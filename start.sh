#!/usr/bin/env bash
# Starts the app in Robolectric (see README): ./start.sh [TEXT | type:WORD | back]...
cd "$(dirname "$0")"
args=$(printf '%s\n' "$@")
exec mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.args="$args" -DtrimStackTrace=false
