#!/usr/bin/env bash
# Installs Debian's mariadb-server and redis-server when missing, starts both on localhost
# (Redis with the password of spider.properties), creates the database and user that
# db.properties names, and loads the schema. Safe to run twice. Run it as root.
set -eu
cd "$(dirname "$0")/.."
res=src/main/resources
prop() { sed -n "s/^$2=//p" "$res/$1" | tr -d '\r'; }

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server redis-server >/dev/null
fi

mysqladmin ping >/dev/null 2>&1 || service mariadb start

auth=$(prop spider.properties redis.auth)
if ! redis-cli -a "$auth" --no-auth-warning ping 2>/dev/null | grep -q PONG; then
	if redis-cli ping 2>/dev/null | grep -q PONG; then
		redis-cli config set requirepass "$auth" >/dev/null
	else
		redis-server --bind 127.0.0.1 --port 6379 --requirepass "$auth" --dir /var/lib/redis --daemonize yes
	fi
fi
for i in $(seq 50); do
	redis-cli -a "$auth" --no-auth-warning ping 2>/dev/null | grep -q PONG && break
	sleep 0.2
done

db=$(prop db.properties db.url | sed 's|.*/\([^/?]*\).*|\1|')
user=$(prop db.properties db.username)
pass=$(prop db.properties db.password)
mysql -e "create database if not exists \`$db\` default charset utf8mb4;
	create user if not exists '$user'@'localhost' identified by '$pass';
	grant all on \`$db\`.* to '$user'@'localhost';"
mysql "$db" < "$res/schema.sql"
