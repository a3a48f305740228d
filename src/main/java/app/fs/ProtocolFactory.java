/*
 * Maps a short type identifier to a constructor reference for the matching protocol type;
 * identifiers not listed give null.
 */
package app.fs;

/**
 * Creators for the protocol's own serializable types.
 */
class ProtocolFactory extends ObjectFactory {

    @Override
    public ObjectCreator newInstance(short typeIdentification) {
        // Each case is a no-argument constructor reference; the first case takes its identifier
        // from the SyncRequest.TYPE constant.
        ObjectRecord record = switch (typeIdentification) {
            case SyncRequest.TYPE -> SyncRequest::new;
            case 1806 -> BaseFailure::new;
            case 1808 -> CodeAlreadyUsedException::new;
            case 1809 -> PlainFailure::new;
            case 1810 -> DetailedFailure::new;
            case 1841 -> NonExistingCompanyException::new;
            case 1846 -> CompanyMigrationException::new;
            case 1847 -> CompanyRenameException::new;
            default -> null;
        };
        return record;
    }
}
