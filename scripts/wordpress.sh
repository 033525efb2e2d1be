#!/bin/bash
# Sets up a local WordPress (Debian packages + MariaDB + `php -S` on 127.0.0.1:80) for
# cn.site.example, cn.brandnews.example and cn.newsportal.example, seeded with fresh,
# deterministic content (see wp-seed.php). Run as root; safe to run again.
set -euo pipefail
DIR=$(cd "$(dirname "$0")" && pwd)
PKGS="wordpress wordpress-theme-twentytwentythree mariadb-server php-cli php-mysql php-gd"
CONTENT=/var/lib/wordpress/wp-content

missing() { for p in $PKGS; do dpkg-query -W -f='${Status}\n' "$p" 2>/dev/null | grep -q 'ok installed' || echo "$p"; done; }

# 1. Packages (never start services while installing: apache2 would take port 80).
if [ -n "$(missing)" ]; then
  printf '#!/bin/sh\nexit 101\n' > /usr/sbin/policy-rc.d && chmod +x /usr/sbin/policy-rc.d
  trap 'rm -f /usr/sbin/policy-rc.d' EXIT
  export DEBIAN_FRONTEND=noninteractive
  apt-get -o DPkg::Lock::Timeout=600 update -q
  apt-get -o DPkg::Lock::Timeout=600 install -y -q $(missing)
  rm -f /usr/sbin/policy-rc.d
fi
if service apache2 status >/dev/null 2>&1; then service apache2 stop; fi

# 2. Stop a server left from a previous run (workers outlive the master: kill the group).
if [ -s /tmp/wp-server.pgid ]; then
  kill -- "-$(cat /tmp/wp-server.pgid)" 2>/dev/null || true
  rm -f /tmp/wp-server.pgid
fi
for _ in $(seq 50); do curl -s -o /dev/null http://127.0.0.1:80/ || break; sleep 0.2; done

# 3. MariaDB with a fresh database every run.
mysqladmin ping >/dev/null 2>&1 || service mariadb start
for _ in $(seq 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
mysql <<'SQL'
DROP DATABASE IF EXISTS wordpress;
CREATE DATABASE wordpress CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
DROP USER IF EXISTS 'wordpress'@'localhost';
CREATE USER 'wordpress'@'localhost' IDENTIFIED BY 'wordpress';
GRANT ALL PRIVILEGES ON wordpress.* TO 'wordpress'@'localhost';
SQL

# 4. Debian's wp-config.php loads /etc/wordpress/config-<host>.php, falling back to this
#    one, so every host name reaches the same site; URLs follow the Host header.
cat > /etc/wordpress/config-default.php <<'PHP'
<?php
define('DB_NAME', 'wordpress');
define('DB_USER', 'wordpress');
define('DB_PASSWORD', 'wordpress');
define('DB_HOST', 'localhost');
define('DB_CHARSET', 'utf8mb4');
$wp_host = preg_replace('/[^A-Za-z0-9.:\-]/', '', $_SERVER['HTTP_HOST'] ?? '') ?: 'cn.site.example';
define('WP_HOME', "http://$wp_host");
define('WP_SITEURL', "http://$wp_host");
define('DISABLE_WP_CRON', true);
define('WP_HTTP_BLOCK_EXTERNAL', true);
define('AUTOMATIC_UPDATER_DISABLED', true);
PHP
# No mail and no network from WordPress.
mkdir -p $CONTENT/mu-plugins
cat > $CONTENT/mu-plugins/offline.php <<'PHP'
<?php
function wp_mail() { return true; }
add_filter('pre_http_request', fn() => new WP_Error('http_request_failed', 'Network access is disabled.'), 1);
PHP

# 5. Install + seed (uploads start empty so file names stay the same).
rm -rf $CONTENT/uploads && install -d -o www-data -g www-data $CONTENT/uploads
php "$DIR/wp-seed.php"

# 6. Serve with PHP's built-in server, detached so it outlives this script.
cd /usr/share/wordpress
PHP_CLI_SERVER_WORKERS=4 setsid php -d display_errors=0 -d log_errors=1 -d opcache.enable_cli=1 \
  -S 127.0.0.1:80 -t /usr/share/wordpress "$DIR/wp-router.php" </dev/null >/tmp/wp-server.log 2>&1 &
SERVER=$!
ps -o pgid= -p $SERVER | tr -d ' ' > /tmp/wp-server.pgid
for _ in $(seq 150); do
  kill -0 $SERVER 2>/dev/null || break
  if [[ $(curl -s -H 'Host: cn.site.example' http://127.0.0.1/wp-json/wp/v2/posts) == \[* ]]; then
    echo "WordPress is up on http://127.0.0.1:80 (pgid $(cat /tmp/wp-server.pgid), log /tmp/wp-server.log)"
    exit 0
  fi
  sleep 0.2
done
echo "WordPress did not answer; see /tmp/wp-server.log" >&2
exit 1
