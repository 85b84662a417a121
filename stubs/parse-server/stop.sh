#!/usr/bin/env bash
# Stops what start.sh started: the Parse Server and the PostgreSQL cluster, by the ids it saved.
here=$(cd "$(dirname "$0")" && pwd)
run="$here/run"
pgbin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)

if [ -f "$run/parse-server.pid" ]; then
    pid=$(cat "$run/parse-server.pid")
    kill "$pid" 2>/dev/null
    for _ in $(seq 1 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.25; done
    kill -9 "$pid" 2>/dev/null
    rm -f "$run/parse-server.pid"
fi
if [ -f "$run/pgdata" ]; then
    pgdata=$(cat "$run/pgdata")
    if [ "$(id -u)" = 0 ]; then
        runuser -u postgres -- "$pgbin/pg_ctl" -D "$pgdata/db" -m fast -w stop >/dev/null 2>&1
    else
        "$pgbin/pg_ctl" -D "$pgdata/db" -m fast -w stop >/dev/null 2>&1
    fi
    rm -rf "$pgdata" "$run/pgdata"
fi
exit 0
