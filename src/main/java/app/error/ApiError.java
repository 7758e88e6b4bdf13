package app.error;

import app.cordial3.CordialBaseRepository;

/**
 * Error type built on CordialBaseRepository, adding only a no-argument constructor.
 */
public final class ApiError extends CordialBaseRepository{
    public ApiError() {
        super();
    }
}
