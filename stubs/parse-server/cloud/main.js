// DriverHelp's cloud code.

// A vote on an analog pair: saves an AnalogProof row (id_installation, id_orig_analog as a
// pointer to the OrigAndAnalog row, proof, note) and moves the pair's "approved" count by +1 for
// a proof or -1 for a refutation. An unknown pair is an error.
Parse.Cloud.define('ProofAnalog', async (request) => {
  const { id_installation, id_orig_analog, proof, note } = request.params;
  const pair = await new Parse.Query('OrigAndAnalog').get(id_orig_analog, { useMasterKey: true });

  const vote = new Parse.Object('AnalogProof');
  vote.set('id_installation', id_installation);
  vote.set('id_orig_analog', pair);
  vote.set('proof', proof === true);
  vote.set('note', note || '');
  await vote.save(null, { useMasterKey: true });

  pair.increment('approved', proof === true ? 1 : -1);
  await pair.save(null, { useMasterKey: true });
  return `approved: ${pair.get('approved')}`;
});
