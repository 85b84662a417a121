#!/usr/bin/env bash
# Starts the local Parse Server of DriverHelp's start and tests: a throwaway PostgreSQL cluster on
# 127.0.0.1:55432, then index.js on 127.0.0.1:1337. stop.sh stops both by the ids saved in run/.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run="$here/run"
pgbin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)

"$here/stop.sh" >/dev/null 2>&1 || true
rm -rf "$run" "$here/files"
mkdir -p "$run"

as_postgres() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

pgdata=$(mktemp -d /tmp/driverhelp-pg.XXXXXX)
echo "$pgdata" > "$run/pgdata"
[ "$(id -u)" = 0 ] && chown postgres "$pgdata"
as_postgres "$pgbin/initdb" -D "$pgdata/db" -U postgres -A trust >/dev/null
as_postgres "$pgbin/pg_ctl" -D "$pgdata/db" -l "$pgdata/postgres.log" -w -o \
    "-c listen_addresses=127.0.0.1 -c port=55432 -c unix_socket_directories=$pgdata" start >/dev/null
psql -q -h 127.0.0.1 -p 55432 -U postgres \
    -c "CREATE ROLE driverhelp LOGIN PASSWORD 'driverhelp'" \
    -c "CREATE DATABASE driverhelp OWNER driverhelp"

cd "$here"
nohup node index.js > "$run/parse-server.log" 2>&1 &
echo $! > "$run/parse-server.pid"
for _ in $(seq 1 120); do
    if curl -sf http://127.0.0.1:1337/health >/dev/null; then
        echo "parse-server is up on http://127.0.0.1:1337/"
        exit 0
    fi
    sleep 0.5
done
cat "$run/parse-server.log" >&2
exit 1
