#!/bin/sh
# Starts the program from the bundles that `mvn install` assembled in runtime/target/plugins.
# Settings (environment): QMS_HOME (default ~/.qmsbuilder: workspace, configuration, database),
# JAVA_OPTS (extra JVM options, e.g. -Dqms.db.dir=/tmp/db). Without a DISPLAY it starts its own Xvfb.
set -e
cd "$(dirname "$0")"
ROOT=$(pwd)
PLUGINS="$ROOT/runtime/target/plugins"
[ -d "$PLUGINS" ] || { echo "build first: mvn install" >&2; exit 1; }
QMS_HOME=${QMS_HOME:-$HOME/.qmsbuilder}
CONF="$QMS_HOME/configuration"
mkdir -p "$CONF"
FRAMEWORK=$(ls "$PLUGINS"/org.eclipse.osgi-[0-9]*.jar)
LAUNCHER=$(ls "$PLUGINS"/org.eclipse.equinox.launcher-[0-9]*.jar)
BUNDLES=""
for jar in "$PLUGINS"/*.jar; do
  case "$jar" in "$FRAMEWORK"|"$LAUNCHER") continue ;; esac
  name=$(unzip -p "$jar" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -n 's/^Bundle-SymbolicName: *\([^; ]*\).*/\1/p')
  [ -n "$name" ] || continue
  case "$name" in
    org.apache.felix.scr) start="@2:start" ;;
    org.eclipse.core.runtime|org.eclipse.equinox.event) start="@start" ;;
    *) start="" ;;
  esac
  BUNDLES="$BUNDLES${BUNDLES:+,}reference:file:$jar$start"
done
cat > "$CONF/config.ini" <<CONFIG
osgi.bundles=$BUNDLES
osgi.bundles.defaultStartLevel=4
osgi.framework=file:$FRAMEWORK
org.osgi.framework.bootdelegation=*
eclipse.application=com.briraria.qms.common.application
osgi.clean=true
CONFIG
if [ -z "$DISPLAY" ]; then
  export DISPLAY=:${QMS_XVFB_DISPLAY:-99}
  Xvfb "$DISPLAY" -screen 0 1400x900x24 >/dev/null 2>&1 &
  XVFB=$!
  trap 'kill $XVFB 2>/dev/null' EXIT
  sleep 1
fi
java $JAVA_OPTS -Dorg.eclipse.swt.internal.SessionManagerDBus.disable=true \
  -Dosgi.framework="file:$FRAMEWORK" -jar "$LAUNCHER" \
  -configuration "$CONF" -data "$QMS_HOME/workspace" -consoleLog "$@"
