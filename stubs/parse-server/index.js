// Local Parse Server for DriverHelp: the app's Parse backend, run on 127.0.0.1 for its start and
// tests, on the PostgreSQL database that start.sh makes. The keys are the app's parse_app_id and
// parse_client_key strings.
const express = require('express');
const http = require('http');
const path = require('path');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = Number(process.env.PARSE_PORT || 1337);

async function main() {
  const parseServer = new ParseServer({
    databaseURI: process.env.DATABASE_URI || 'postgres://driverhelp:driverhelp@127.0.0.1:55432/driverhelp',
    appId: 'DriverHelpAppId',
    clientKey: 'DriverHelpClientKey',
    masterKey: process.env.PARSE_MASTER_KEY || 'DriverHelpMasterKey',
    serverURL: `http://127.0.0.1:${port}/`,
    cloud: path.join(__dirname, 'cloud', 'main.js'),
    logsFolder: path.join(__dirname, 'run', 'logs'),
    // writes under files/ in the working directory, which start.sh sets to this folder
    filesAdapter: new FSFilesAdapter(),
    allowClientClassCreation: true,
    fileUpload: { enableForPublic: true },
    // analytics events are kept as rows of AnalyticsEvent, where they can be read back
    analyticsAdapter: {
      appOpened: async () => ({}),
      trackEvent: async (eventName, parameters) => {
        const event = new Parse.Object('AnalyticsEvent');
        await event.save({ name: eventName, dimensions: parameters.dimensions || {} }, { useMasterKey: true });
        return {};
      },
    },
  });
  await parseServer.start();

  const app = express();
  app.use('/', parseServer.app);
  const httpServer = http.createServer(app);
  httpServer.listen(port, '127.0.0.1', () => console.log(`parse-server listening on 127.0.0.1:${port}`));
  parseServer.server = httpServer;

  const stop = async () => {
    await parseServer.handleShutdown();
    httpServer.close(() => process.exit(0));
  };
  process.on('SIGTERM', stop);
  process.on('SIGINT', stop);
}

main().catch((error) => {
  console.error(error);
  process.exit(1);
});
