#!/usr/bin/env bash
# Starts DriverHelp under Robolectric against the local Parse Server (which it starts before and
# stops after): the launcher's splash, then the app's screens; prints what each screen shows and
# saves their pictures under target/screens.
set -euo pipefail
cd "$(dirname "$0")/.."
trap 'stubs/parse-server/stop.sh' EXIT
stubs/parse-server/start.sh
status=0
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false || status=$?
sed -n 's/^== //p' target/surefire-reports/com.lorvoto.DriverHelp.AppStart-output.txt
echo "screens: $(ls target/screens/*.png | tr '\n' ' ')"
exit $status
