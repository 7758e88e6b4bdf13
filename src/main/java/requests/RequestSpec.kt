package requests

/** The messaging SDK's request settings (CordialConfig holds one; none set means the defaults). */
class RequestSpec
