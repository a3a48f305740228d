package app.fs;

/**
 * Defines a reason why a given company should not be migrated.
 */
public enum MigrationReason {

    /**
     * Unknown or not specified reason.
     */
    UNKNOWN,
    /**
     * The company already has a company element.
     */
    ALREADY_GOOD,
    /**
     * The company contains no group.
     */
    HAS_NO_GROUPS,
    /**
     * The executing user is not admin in all groups of the company.
     */
    WRONG_USER,
    /**
     * None of the users is admin in all groups.
     */
    NO_POSSIBLE_COMPANY_ADMIN,
    /**
     * Multiple users are admin in all groups.
     */
    MULTIPLE_POSSIBLE_COMPANY_ADMINS,
    /**
     * The admin list from Identity Server is corrupt.
     */
    CORRUPT_ADMIN_LIST
}
