#!/usr/bin/env bash
# Builds DriverHelp and runs its Robolectric tests against the local Parse Server, which it starts
# before and stops after.
set -euo pipefail
cd "$(dirname "$0")/.."
trap 'stubs/parse-server/stop.sh' EXIT
stubs/parse-server/start.sh
mvn -B test "$@"
