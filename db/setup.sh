#!/bin/bash
# Installs MariaDB from Debian's packages when it is missing, starts it and creates the
# jservice database, its user and the schema. Run as root.
set -e
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb-admin ping --silent >/dev/null 2>&1 || /etc/init.d/mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS jservice DEFAULT CHARACTER SET utf8mb4;
	CREATE USER IF NOT EXISTS 'jservice'@'localhost' IDENTIFIED BY 'jservice';
	GRANT ALL ON jservice.* TO 'jservice'@'localhost';"
mariadb jservice < src/main/resources/schema.sql
